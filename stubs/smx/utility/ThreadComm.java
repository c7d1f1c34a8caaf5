// Stand-in for the maker's smx.utility.ThreadComm, which no registry serves: a first in, first
// out channel between threads, with only the members that SolneVoThread calls.
package smx.utility;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadComm {
    private LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

    public void send(Object obj) throws IOException {
        queue.add(obj);
    }

    /**
     * Blocks until an object has been sent, then returns the oldest one.
     */
    public Object receive() throws IOException {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    /**
     * Drops every object that is waiting.
     */
    public void flush() throws IOException {
        queue.clear();
    }
}
