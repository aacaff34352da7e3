/*
 * Carries a database failure as an unchecked exception that holds an error code and a cause text.
 * A code is either given directly or derived from a SQLException by substring checks on its
 * message chain. getMessage turns the code into a localized label through the shared StrPicker and
 * appends the cause in brackets. Codes without their own case fall back to the generic label.
 */
package com.bravimex.ems.dbclient.utils;

import java.sql.SQLException;

public class EmsDBException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    /**
     * Database codes are offsets from this base, so they run from 2001 to 2015, while UNKNOW_ERROR
     * stays at 1.
     */
    private static final int  DB_ERROR_BASE = 2000;
    /**
     * The localized-string lookup is obtained once, when this class loads, and getMessage uses it.
     */
    private static final StrPicker picker = StrPicker.instance();
    
    public final static int UNKNOW_ERROR  = 1;
    public final static int NOTFOUND      = DB_ERROR_BASE + 1;
    public final static int SQLERROR      = DB_ERROR_BASE + 2;
    public final static int CONNECTIONERROR = DB_ERROR_BASE + 3;
    public final static int UNKOWNDB      = DB_ERROR_BASE + 4;
    public final static int ACCESSDENI    = DB_ERROR_BASE + 5;
    public final static int EXPERROR      = DB_ERROR_BASE + 6;
    public final static int IMPERROR      = DB_ERROR_BASE + 7;
    public final static int BACKUPERROR   = DB_ERROR_BASE + 8;
    public final static int RESTOREERROR  = DB_ERROR_BASE + 9;
    public final static int DELETEDATAERROR  = DB_ERROR_BASE + 10;
    public final static int CREATDBERROR  = DB_ERROR_BASE + 11;
    public final static int CREATETABLEERROR  = DB_ERROR_BASE + 12;
    public final static int NOTSUPPORTERROR  = DB_ERROR_BASE + 13;
    public final static int RRECORDEREXIST  = DB_ERROR_BASE + 14;
    public final static int GETMAXCALLDATAIDERROR  = DB_ERROR_BASE + 15;
    
    
    /**
     * This is the detail appended in brackets after the label, and it is empty when the exception
     * is built from a code alone.
     */
    private String m_cause;
    /**
     * Holds either one of the constants above or, for an unclassified SQLException, the driver's
     * vendor code.
     */
    protected int  m_errorCode;
    
    public EmsDBException(int errorCode, String cause) {
        m_errorCode = errorCode;
        m_cause = cause;
    }

    public EmsDBException(SQLException e){
        // Keeps the SQLException as the cause so that its stack trace stays reachable.
        super(e);
        m_cause = e.getMessage();
    
        // The pool and the driver wrap the server's message, so the causes are searched too.
        String err = e.toString();
        for (Throwable t = e.getCause(); null != t; t = t.getCause()) {
            err += t.toString();
        }
        // The checks run in this order, so a chain containing both "Unknown database" and "Access
        // denied" becomes UNKOWNDB.
        if (err.contains("Unknown database")) {
            m_errorCode = UNKOWNDB;
        }
        else if (err.contains("Access denied")){
            m_errorCode = ACCESSDENI;
        }
        else if (err.contains("Connection refused")) {
            m_errorCode = CONNECTIONERROR;
        }
        else if (e.getErrorCode() == 1062){
            m_errorCode = RRECORDEREXIST;
        }
        else {
            // A raw vendor code such as 42 matches no constant, so getMessage shows the generic
            // label for it.
            m_errorCode = e.getErrorCode();
        }
    }

    public EmsDBException(int errorCode){
        // The empty cause makes getMessage end with "-[]".
        this(errorCode, "");
    }

    @Override
    public String getMessage(){
        // For example, UNKOWNDB with the cause "x" yields the DBERR_UNKOWNDB text followed by
        // "-[x]".
        switch (m_errorCode) {
        case UNKOWNDB:
            return picker.getString("DBERR_UNKOWNDB") + "-[" + m_cause + "]";
        case SQLERROR:
            return picker.getString("DBERR_SQLERROR") + "-[" + m_cause + "]";
        case CONNECTIONERROR:
            return picker.getString("DBERR_CONNECTIONERROR") + "-[" + m_cause + "]";
        case ACCESSDENI:
            return picker.getString("DBERR_ACCESSDENI") + "-[" + m_cause + "]";
        case NOTFOUND:
            return picker.getString("DBERR_NOTFOUND") + "-[" + m_cause + "]";
        case EXPERROR:
            return picker.getString("DBERR_EXPERROR") + "-[" + m_cause + "]";
        case IMPERROR:
            return picker.getString("DBERR_IMPERROR") + "-[" + m_cause + "]";
        case BACKUPERROR:
            return picker.getString("DBERR_BACKUPERROR") + "-[" + m_cause + "]";
        case RESTOREERROR:
            return picker.getString("DBERR_RESTOREERROR") + "-[" + m_cause + "]";
        case DELETEDATAERROR:
            return picker.getString("DBERR_DELETEDATAERROR") + "-[" + m_cause + "]";
        case CREATDBERROR:
            return picker.getString("DBERR_CREATDBERROR") + "-[" + m_cause + "]";
        case CREATETABLEERROR:
            return picker.getString("DBERR_CREATETABLEERROR") + "-[" + m_cause + "]";
        case NOTSUPPORTERROR:
            return picker.getString("DBERR_NOTSUPPORTERROR") + "-[" + m_cause + "]";
        case RRECORDEREXIST:
            return picker.getString("DBERR_RRECORDEREXIST") + "-[" + m_cause + "]";
        case GETMAXCALLDATAIDERROR:
            return picker.getString("DBERR_GETMAXCALLDATAIDERROR") + "-[" + m_cause + "]";
        default:
            // UNKNOW_ERROR has no case of its own and also lands here.
            return picker.getString("DBERR_UNKOWN") + "-[" + m_cause + "]";
        }
    }
    
    public int getErrorCode() {
        return m_errorCode;
    }
}
