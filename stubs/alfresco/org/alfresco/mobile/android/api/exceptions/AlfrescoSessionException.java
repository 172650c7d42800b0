// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.exceptions;

/** Thrown when a session to the repository can't be opened. */
public class AlfrescoSessionException extends RuntimeException {
    public AlfrescoSessionException(Throwable cause) {
        super(cause);
    }
}
