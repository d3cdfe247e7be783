/*
 * Coordinates two child requests as one. first is the main request: this object reports first's
 * completion, running and failure state and forwards only its success to the parent. second is
 * started alongside it. It also acts as coordinator for both children, deciding whether a child
 * may set the image, go first or notify, and it combines those answers with any parent
 * coordinator's. setRequests must be called before begin, start or clear, since those call into
 * both children.
 */
package app.request;

public class ThumbnailRequest implements RequestCoordinator, Request2 {
    private final RequestCoordinator parent;
    private Request2 first;
    private Request2 second;
    /**
     * Set by start and cleared by clear.
     */
    private boolean started;

    /**
     * A null parent makes every parentCan check return true and parentHasResource return false.
     */
    ThumbnailRequest() {
        this(null);
    }

    private boolean parentCanSetFirst() {
        return parent == null || parent.canSetFirst(this);
    }

    private boolean parentCanDisplay() {
        return parent == null || parent.canSetImage(this);
    }

    private boolean parentCanNotify() {
        return parent == null || parent.canNotify(this);
    }

    private boolean parentHasResource() {
        return parent != null && parent.isAnyResourceSet();
    }

    @Override
    public void begin() {
        first.begin();
        second.begin();
    }

    @Override
    public void onRequestSucceeded(Request2 request) {
        // A success reported by second stops here; only first's success goes up to the parent.
        if(!request.equals(first)){
            return;
        }
        if (parent != null) {
            parent.onRequestSucceeded(this);
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        // With no parent this is true once either child has failed.
        return parentHasResource() || hasFailed();
    }

    @Override
    public void clear() {
        started = false;
        second.clear();
        first.clear();
    }

    @Override
    public boolean isComplete() {
        return first.isComplete();
    }

    @Override
    public boolean isFailed() {
        return first.isFailed();
    }

    @Override
    public boolean canSetImage(Request2 request) {
        // Only first may set the image, and only while no resource is set further up and neither
        // child has failed.
        return parentCanDisplay() && request.equals(first) && !isAnyResourceSet();
    }

    @Override
    public void onRequestFailed(Request2 request) {
        // A failure of second is ignored. A failure of first goes to the parent, and then second
        // is cleared unless it has already succeeded.
        if (request.equals(second)) {
            return;
        }

        if (parent != null) {
            parent.onRequestFailed(this);
        }

        if (!second.hasSucceeded()) {
            second.clear();
        }
    }

    @Override
    public void start() {
        started = true;
        // second starts first, unless first has already succeeded or second is already running;
        // then first starts if it is not already running.
        if (!first.hasSucceeded() && !second.isRunning()) {
            second.start();
        }

        if (started && !first.isRunning()) {
            first.start();
        }
    }

    @Override
    public boolean isEquivalentTo(Request2 request) {
        boolean result = false;
        if (request instanceof ThumbnailRequest) {
            ThumbnailRequest other = (ThumbnailRequest) request;

            // Equivalent only when the other object is also a ThumbnailRequest and each pair of
            // children is either both null or equivalent.
            result =
                    (first == null
                            ? other.first == null
                            : first.isEquivalentTo(other.first))
                            && (second == null
                            ? other.second == null
                            : second.isEquivalentTo(other.second));
        }

        return result;
    }

    @Override
    public boolean isRunning() {
        return first.isRunning();
    }

    @Override
    public boolean hasFailed() {
        return first.hasFailed() || second.hasFailed();
    }

    @Override
    public boolean hasSucceeded() {
        return first.hasSucceeded() || second.hasSucceeded();
    }

    @Override
    public boolean canSetFirst(Request2 request) {
        return parentCanSetFirst() && request.equals(first);
    }

    @Override
    public boolean canNotify(Request2 request) {
        // A child may notify when it is first, or when first has not failed; second, for example,
        // can notify only while first has not failed.
        return parentCanNotify() && (request.equals(first) || !first.hasFailed());
    }

    public void setRequests(Request2 first, Request2 second) {
        this.first = first;
        this.second = second;
    }

    public ThumbnailRequest(RequestCoordinator coordinator) {
        this.parent = coordinator;
    }
}
