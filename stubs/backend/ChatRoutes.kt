package stubs.backend

/** The endpoints of the Chat jobs. */
fun Routes.chatRoutes(state: StubState) {
}
