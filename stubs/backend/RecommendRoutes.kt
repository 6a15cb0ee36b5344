package stubs.backend

/** The endpoints of the Recommend jobs. */
fun Routes.recommendRoutes(state: StubState) {
}
