package app.phone;

/**
 * Stand-in for the Play services phone-number hint request.
 */
public class NumberHintRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public NumberHintRequest build() {
            return new NumberHintRequest();
        }
    }
}
