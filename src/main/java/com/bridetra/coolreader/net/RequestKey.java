package com.bridetra.coolreader.net;

/**
 * Identifies one pending request in RequestRegistry. hashCode() is the id that sendRequest and
 * download return, so the id a callback carries matches the one its caller stored.
 */
final class RequestKey {

    private final int id;

    // The request type code, handed back as the first argument of every callback.
    private final int resultId;

    RequestKey(int id, int resultId) {
        this.id = id;
        this.resultId = resultId;
    }

    public int getResultId() {
        return resultId;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RequestKey && ((RequestKey) o).id == id;
    }
}
