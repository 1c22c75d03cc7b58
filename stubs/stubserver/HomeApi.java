package stubserver;

/** Stub server routes for 主页: banners, notices, news, messages (index/*). */
class HomeApi {
    private final StubServer s;

    HomeApi(StubServer s) {
        this.s = s;
    }
}
