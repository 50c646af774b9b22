/*
 * Plain holder for account information: identity and contact strings plus a nested Quota with
 * usage figures.
 */
package com.fenmevik.cloud.dropbox;

@SuppressWarnings("unused")
public class DropboxAccount {
    public class Quota {
        public long datastores;
        public long normal;
        public long quota;
        public long shared;
    }

    public String uid;
    public String display_name;
    public String email;
    public String country;
    public String referral_link;
    public String team;
    public Quota quota_info;
}
