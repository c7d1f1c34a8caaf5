/*
 * commandComplete runs on the worker thread after each command's reply is posted.
 */
package solnevo;

import java.util.EventListener;

public interface ThreadListener extends EventListener {
   public void commandComplete();
}
