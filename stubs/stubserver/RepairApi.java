package stubserver;

/** Stub server routes for repair requests, their types and brands, taking and publishing them, the orders a user took. */
class RepairApi {
    private final StubServer s;

    RepairApi(StubServer s) {
        this.s = s;
    }
}
