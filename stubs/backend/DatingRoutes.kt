package stubs.backend

/** The endpoints of the Dating jobs. */
fun Routes.datingRoutes(state: StubState) {
}
