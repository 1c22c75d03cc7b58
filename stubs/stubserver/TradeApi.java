package stubserver;

/** Stub server routes for used equipment and leases, publishing them, and what a user published. */
class TradeApi {
    private final StubServer s;

    TradeApi(StubServer s) {
        this.s = s;
    }
}
