// Stand-in for the in-app billing helper's result (util.IabResult).
package util;

public class IabResult {

    boolean success;
    String message;

    /**
     * This stub takes a success flag, while the billing helper's IabResult takes an integer
     * response code and derives success from it.
     */
    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String toString() {
        return message;
    }
}
