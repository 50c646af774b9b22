/*
 * Describes an FTP site's connection settings as plain fields on top of BaseData, which can be
 * copied with the copy constructor and sent through a Parcel. writeToParcel and the Parcel
 * constructor use one fixed field order, so a new field must go at the same position in both.
 */
package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FTPSiteData extends BaseData implements Parcelable {

    private String name;
    private String host;
    /**
     * port, timeout and connectionType are 0 until set.
     */
    private int port;
    private int timeout;
    private String username;
    private String password;
    private String path;
    private String homePath;
    private int connectionType;

    public FTPSiteData() {
        super();
    }

    /**
     * Copies only this class's fields; the inherited params, source and type keep their defaults.
     */
    public FTPSiteData(FTPSiteData site) {
        super();

        this.name = site.name;
        this.host = site.host;
        this.port = site.port;
        this.timeout = site.timeout;
        this.username = site.username;
        this.password = site.password;
        this.path = site.path;
        this.homePath = site.homePath;
        this.connectionType = site.connectionType;
    }

    /**
     * Writes only this class's fields, not the inherited type or params.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.host);
        dest.writeInt(this.port);
        dest.writeInt(this.timeout);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.path);
        dest.writeString(this.homePath);
        dest.writeInt(this.connectionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; the implicit super call sets the type to
     * Base.
     */
    FTPSiteData(Parcel in) {
        this.name = in.readString();
        this.host = in.readString();
        this.port = in.readInt();
        this.timeout = in.readInt();
        this.username = in.readString();
        this.password = in.readString();
        this.path = in.readString();
        this.homePath = in.readString();
        this.connectionType = in.readInt();
    }

    /**
     * Creator the platform uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<FTPSiteData> CREATOR = new FTPSiteDataCreator();

    @Override
    public String toString() {
        return String.format("ftp://%s:%s@%s:%d", this.username, this.password, this.host, this.port);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int value) {
        this.port = value;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int value) {
        this.timeout = value;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getHomePath() {
        return this.homePath;
    }

    public void setHomePath(String value) {
        this.homePath = value;
    }

    public int getConnectionType() {
        return this.connectionType;
    }

    public void setConnectionType(int value) {
        this.connectionType = value;
    }

    /**
     * Returns null instead of the type stored by BaseData.
     */
    @Override
    public DataType getType() {
        return null;
    }
}
