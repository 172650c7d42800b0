// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.model;

/** What the repository says of itself. */
public class RepositoryInfo {
    private final org.apache.chemistry.opencmis.commons.data.RepositoryInfo info;

    public RepositoryInfo(org.apache.chemistry.opencmis.commons.data.RepositoryInfo info) {
        this.info = info;
    }

    public String getIdentifier() {
        return info.getId();
    }

    public String getName() {
        return info.getName();
    }

    public String getDescription() {
        return info.getDescription();
    }

    public String getVersion() {
        return info.getProductVersion();
    }

    public String getEdition() {
        return info.getProductName();
    }
}
