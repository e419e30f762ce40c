// Stand-in for the comScore 5.x Configuration (not served). It keeps the clients it is given.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private String applicationId;

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
