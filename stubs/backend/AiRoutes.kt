package stubs.backend

/** The endpoints of the Ai jobs. */
fun Routes.aiRoutes(state: StubState) {
}
