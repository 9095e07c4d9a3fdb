// Part of the server stand-in (see StubServer.kt): every endpoint it answers, area by area.
package stubs.server

object Routes {
    fun install(server: StubServer) {
        AccountRoutes.install(server)
        HomeRoutes.install(server)
        OrderRoutes.install(server)
        CircleRoutes.install(server)
        CentreRoutes.install(server)
        MallRoutes.install(server)
        QiniuRoutes.install(server)
    }
}
