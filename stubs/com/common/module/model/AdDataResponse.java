package com.common.module.model;

/**
 * Stand-in for the maker's ad-data model, as the server's /app/getAds answer is parsed by Gson. A
 * change status, when present, promotes another app on the demo screen.
 */
public class AdDataResponse {

    private ChangeStatus changeStatus;

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }
}
