package com.common.module.model;

/**
 * Stand-in for the maker's consent model, as the consent server's privacy-policy answer is parsed
 * by Gson: whether the user is in the EEA, and the account's privacy policy URL.
 */
public class Consent {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean eea;
        private Account account;

        public boolean isEea() {
            return eea;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }
}
