package com.bellario.jpeplite.constants;

/***
 * List of vendor types so the return code from the PEP can be parsed into the corresponding human
 * readable message for the specific vendor instance.
 *
 */
public enum VENDOR {
    /***
     * Unknown vendor.
     */
    VENDOR_UNKNOWN(0),
    /***
     * Teradata DB as a vendor.
     */
    VENDOR_TERADATA(1),
    /***
     * SQL Server as a vendor.
     */
    VENDOR_SQLSERVER(2),
    /***
     * Oracle DB as a vendor.
     */
    VENDOR_ORACLE(3),
    /***
     * IBM DB2 as a vendor.
     */
    VENDOR_DB2(4),
    /***
     * Sybase DB as a vendor.
     */
    VENDOR_SYBASE(5),
    /***
     * Informix DB as a vendor.
     */
    VENDOR_INFORMIX(6),
    /***
     * Extended Cross Platform (XC) as a vendor.
     */
    VENDOR_XC(7),
    /***
     * EditProc as a vendor.
     */
    VENDOR_EDITPROC(8),
    /***
     * Field Procedure (FieldProc) as a vendor.
     */
    VENDOR_FIELDPROC(9),
    /***
     * HP Neoview as a vendor.
     */
    VENDOR_NEOVIEW(10),
    /***
     * Linoma as a vendor.
     */
    VENDOR_LINOMA(11),
    /***
     * Extended Cross Platform (XC) Web Services as a vendor.
     */
    VENDOR_XC_WS(12),
    /***
     * Greenplum DB as a vendor.
     */
    VENDOR_GREENPLUM(13),
    /***
     * Netezza DB as a vendor.
     */
    VENDOR_NETEZZA(14),
    /***
     * Extended Cross Platform (XC) with Oracle as a vendor.
     */
    VENDOR_XC_ORA(15),
    /***
     * HAWQ or Apache HAWQ  DB as a vendor.
     */
    VENDOR_HAWQ(16),
    /***
     * Impala Gateway as a vendor.
     */
    VENDOR_IMPALA(17),
    /***
     * MRP Gateway as a vendor.
     */
    VENDOR_MRP(18),
    /***
     * Pig Gateway as a vendor.
     */
    VENDOR_PIG(19),
    /***
     * Hbase Gateway as a vendor.
     */
    VENDOR_HBASE(20),
    /***
     * HDFSFP as a vendor.
     */
    VENDOR_HDFSFP(21),
    /***
     * PostgreSQL as a vendor.
     */
    VENDOR_POSTGRES(22),
    /***
     * Hive Gateway as a vendor.
     */
    VENDOR_HIVE(23),
    /***
     * Spark Gateway as a vendor.
     */
    VENDOR_SPARK(24),
    /***
     * Apache Storm Gateway as a vendor.
     */
    VENDOR_STORM(25),
    /***
     * Hive RLP as a vendor.
     */
    VENDOR_HIVE_RLP(26),
    /***
     * Impala RLP as a vendor.
     */
    VENDOR_IMPALA_RLP(27),
    /***
     * Hbase RLP as a vendor.
     */
    VENDOR_HBASE_RLP(28),
    /***
     * Cassandra Gateway as a vendor.
     */
    VENDOR_CASSANDRA(29),
    /***
     * Mongo Database as a vendor.
     */
    VENDOR_MONGODB(30),
    /***
     * Presto Gateway as a vendor.
     */
    VENDOR_PRESTO(31),
    /***
     * Application as a vendor.
     */
    VENDOR_APPLICATION(100),
    /***
     * z/OS application as a vendor.
     */
    VENDOR_ZOSAPPLICATION(101),
    /***
     * Virtual File Disk as a vendor.
     */
    VENDOR_VPDISK(200),
    /***
     * z/OS file as a vendor.
     */
    VENDOR_ZOSFILE(201);

    /**
     * Codes run from 0 to 31 without gaps, then jump to 100, 101, 200 and 201. From
     * VENDOR_APPLICATION on, the ordinal (32) no longer matches the code (100). Any value stored
     * or passed on must come from getStatusCode(), never from ordinal().
     */
    private int statusCode;

    VENDOR(int statusCode) {
        this.statusCode = statusCode;
    }

    /***
     * Gets the code representing the vendor type.
     * @return A code representing the vendor type.
     */
    public int getStatusCode() {
        return statusCode;
    }
}
