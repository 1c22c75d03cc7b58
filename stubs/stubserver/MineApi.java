package stubserver;

/** Stub server routes for the 我 tab: my mall orders, sign-in and points, the points shop, VIP. */
class MineApi {
    private final StubServer s;

    MineApi(StubServer s) {
        this.s = s;
    }
}
