package stubserver;

/** Stub server routes for the mall: categories, products, stores, collections, cart, addresses, orders and their payment. */
class MallApi {
    private final StubServer s;

    MallApi(StubServer s) {
        this.s = s;
    }
}
