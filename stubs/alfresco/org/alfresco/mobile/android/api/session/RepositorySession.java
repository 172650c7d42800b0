// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.session;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.alfresco.mobile.android.api.exceptions.AlfrescoSessionException;
import org.alfresco.mobile.android.api.model.Folder;
import org.alfresco.mobile.android.api.model.RepositoryInfo;
import org.alfresco.mobile.android.api.services.ServiceRegistry;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.SessionParameter;
import org.apache.chemistry.opencmis.commons.enums.BindingType;

/** A CMIS AtomPub session to the repository. */
public class RepositorySession {
    private final String baseUrl;
    private final Session session;

    private RepositorySession(String baseUrl, Session session) {
        this.baseUrl = baseUrl;
        this.session = session;
    }

    public static RepositorySession connect(String url, String username, String password) {
        return connect(url, username, password, new HashMap<String, Serializable>());
    }

    /**
     * Opens the first repository at the AtomPub URL that the parameters name, or else at url,
     * with the given user and password; the parameters' other string values are passed on.
     */
    public static RepositorySession connect(String url, String username, String password,
            Map<String, Serializable> parameters) {
        Map<String, String> cmis = new HashMap<String, String>();
        for (Map.Entry<String, Serializable> entry : parameters.entrySet()) {
            cmis.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (!cmis.containsKey(SessionParameter.ATOMPUB_URL)) cmis.put(SessionParameter.ATOMPUB_URL, url);
        cmis.put(SessionParameter.BINDING_TYPE, BindingType.ATOMPUB.value());
        cmis.put(SessionParameter.USER, username);
        cmis.put(SessionParameter.PASSWORD, password);
        try {
            Session session = SessionFactoryImpl.newInstance().getRepositories(cmis).get(0).createSession();
            return new RepositorySession(url, session);
        } catch (RuntimeException e) {
            throw new AlfrescoSessionException(e);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Folder getRootFolder() {
        return new Folder(session.getRootFolder());
    }

    public RepositoryInfo getRepositoryInfo() {
        return new RepositoryInfo(session.getRepositoryInfo());
    }

    public ServiceRegistry getServiceRegistry() {
        return new ServiceRegistry(session);
    }
}
