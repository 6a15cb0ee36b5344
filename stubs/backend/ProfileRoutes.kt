package stubs.backend

/** The endpoints of the Profile jobs. */
fun Routes.profileRoutes(state: StubState) {
}
