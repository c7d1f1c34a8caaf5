// Stand-in for the maker's smx.tracker.Tracker, which no registry serves: only abort(), which
// PleaseWait's Abort button calls.
package smx.tracker;

public interface Tracker {
    public void abort();
}
