// Stand-in for com.dantsu.escposprinter.connection: the link to a printer that EscPosPrinter writes its bytes to.
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

public interface DeviceConnection {

    /** Opens the link; does nothing when it is already open. */
    void connect() throws EscPosConnectionException;

    boolean isConnected();

    void write(byte[] bytes) throws EscPosConnectionException;

    /** Closes the link; connect() opens it again. */
    void disconnect();
}
