// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.model;

/** A folder of the repository. */
public class Folder extends Node {
    public Folder(org.apache.chemistry.opencmis.client.api.Folder folder) {
        super(folder);
    }

    public org.apache.chemistry.opencmis.client.api.Folder getCmisFolder() {
        return (org.apache.chemistry.opencmis.client.api.Folder) object;
    }
}
