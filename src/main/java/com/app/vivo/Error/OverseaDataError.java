package com.app.vivo.Error;

import org.litepal.crud.DataSupport;

import pp.library.DateTime.DateTime;

/**
 * One failed overseas data bundle, saved by NGTError as a row of its own LitePal table.
 */
public class OverseaDataError extends DataSupport {
    private String hint;
    private String errorString;
    /**
     * Milliseconds from DateTime.now(), the value NGTError's "time > ..." query compares with.
     */
    private long time;

    public OverseaDataError(String hint, String errorString) {
        this.hint = hint;
        this.errorString = errorString;
        this.time = DateTime.now();
    }
}
