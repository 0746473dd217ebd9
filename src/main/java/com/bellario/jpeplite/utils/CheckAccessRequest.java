package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.PEP_ACCESS_REQUEST;

/**
 *
 * This utility class provides functionality for construction of CheckAccess requests.
 *
 */
public class CheckAccessRequest {
    
    /**
     * These fields are filled through the chained methods, each of which returns this instance.
     * Fields that are never set stay null or 0.
     */
    private String dataElement;
    private String user;
    private byte[] userIP;
    private String filePath;
    private PEP_ACCESS_REQUEST accessType;
    /**
     * 0 means off. enableAudit sets it to 1, and nothing sets it back.
     */
    private int forceAudit = 0;
    private int sessionID = 0;
    private int requestID = 0;
    
    /**
     * Sets the given dataElement for the request CheckAccess.
     *
     * @param dataElement The dataElement to be set into CheckAccess request.
     * @return This instance.
     */
    public CheckAccessRequest forDataElement(String dataElement) {
        this.dataElement = dataElement;
        return this;
    }

    /**
     * Sets the given user for the request CheckAccess.
     *
     * @param user The user to be set into CheckAccess request.
     * @return This instance.
     */
    public CheckAccessRequest forUser(String user) {
        this.user = user;
        return this;
    }

    /**
     * Sets the given filePath for the request CheckAccess.
     *
     * @param filePath The filePath to be set into CheckAccess request.
     * @return This instance.
     */
    public CheckAccessRequest forFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Enables the audit flag for the request CheckAccess.
     *
     * @return This instance.
     */
    public CheckAccessRequest enableAudit() {
        this.forceAudit = 1;
        return this;
    }

    /**
     * Sets the access type to check. It stays null until this is called.
     */
    public CheckAccessRequest requestAccess(PEP_ACCESS_REQUEST accessType) {
        this.accessType = accessType;
        return this;
    }

    /**
     * Sets the IP address for the request CheckAccess.
     *
     * @param userIPAddress The IP address to be set into CheckAccess request.
     * @return This instance.
     */
    public CheckAccessRequest usingIPAddress(String userIPAddress) {
        // Stored as the UTF-8 bytes of the text form. The address must not be null, since it is
        // encoded directly.
        this.userIP = Bytes.toBytes(userIPAddress, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        return this;
    }

    /**
     * Session and request IDs stay 0 when not given.
     */
    public CheckAccessRequest withSessionID(int sessionID) {
        this.sessionID = sessionID;
        return this;
    }

    public CheckAccessRequest withRequestID(int requestID) {
        this.requestID = requestID;
        return this;
    }

    /**
     * Gets the userIP.
     *
     * @return The security IP for the request.
     */
    public byte[] getUserIP() { return this.userIP; }

    /**
     * Gets the userIP length.
     *
     * @return The security IP length for the request.
     */
    public int getUserIPLength(){
        // Reports 0 while no address has been set.
        return (userIP != null ? userIP.length : 0);
    }

    /**
     * Gets the accessType.
     *
     * @return The accessType for the request.
     */
    public PEP_ACCESS_REQUEST getAccessType() { return accessType; }

    /**
     * Gets the user.
     *
     * @return The user for the request CheckAccess.
     */
    public String getUser() { return user; }

    /**
     * Gets the dataElement.
     *
     * @return The dataElement for the request CheckAccess.
     */
    public String getDataElement() { return dataElement; }

    /**
     * Gets the filePath.
     *
     * @return The filePath for the request CheckAccess.
     */
    public String getFilePath() { return filePath; }

    /**
     * Gets the forceAudit.
     *
     * @return The forceAudit for the request CheckAccess.
     */
    public int getForceAudit() { return forceAudit; }

    /**
     * Gets the sessionID.
     *
     * @return The sessionID for the request CheckAccess.
     */
    public int getSessionID() { return sessionID; }

    /**
     * Gets the requestID.
     *
     * @return The requestID for the request CheckAccess.
     */
    public int getRequestID() { return requestID; }
}
