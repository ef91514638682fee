/*
 * Gson fills this from the consent reply: BaseActivity reads data.eeaUser to decide whether to ask
 * the user and keeps the whole object in AppConstants.consent, which carries account.urlPp, the
 * privacy policy address.
 */
package com.symedor.appupdateuninstaller.datalayers.model;

/**
 * The consent server's answer: whether the user must be asked about ads (EEA), and the account's
 * privacy policy address.
 */
public class Consent {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean eeaUser;
        private Account account;

        public boolean isEeaUser() {
            return eeaUser;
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
