// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.services;

import java.util.ArrayList;
import java.util.List;

import org.alfresco.mobile.android.api.model.Folder;
import org.alfresco.mobile.android.api.model.Node;
import org.apache.chemistry.opencmis.client.api.CmisObject;

/** Lists what a folder holds. */
public class DocumentFolderService {
    public List<Node> getChildren(Folder folder) {
        List<Node> nodes = new ArrayList<Node>();
        for (CmisObject child : folder.getCmisFolder().getChildren()) {
            nodes.add(child instanceof org.apache.chemistry.opencmis.client.api.Folder
                    ? new Folder((org.apache.chemistry.opencmis.client.api.Folder) child) : new Node(child));
        }
        return nodes;
    }
}
