/*
 * Records failures of five operation kinds as LitePal rows, one model class per kind, and lets
 * callers count or clear them. newError builds and saves a row, getErrorCount counts the rows of
 * one kind from the last three days, and clearError wipes every row of one kind. classByType links
 * each enum value to the table that these methods query.
 */
package com.app.vivo.Error;

import java.util.List;

import org.litepal.crud.DataSupport;

import pp.library.DateTime.DateTime;

public class NGTError {
    public enum NGT_ERROR_TYPE {
        NGT_ERROR_TYPE_TRANSFER,
        NGT_ERROR_TYPE_CARD_TOP_UP,
        NGT_ERROR_TYPE_OVERSEA_TOP_UP,
        NGT_ERROR_TYPE_OVERSEA_DATA,
        NGT_ERROR_TYPE_OVERSEA_BILL;
    };

    /**
     * Maps each error kind to the LitePal model class that getErrorCount and clearError query. It
     * must stay in step with the constructors chosen in newError.
     */
    private static Class classByType(NGT_ERROR_TYPE type) {
        switch (type) {
            case NGT_ERROR_TYPE_TRANSFER:
                return TransferError.class;
            case NGT_ERROR_TYPE_CARD_TOP_UP:
                return CardTopUpError.class;
            case NGT_ERROR_TYPE_OVERSEA_TOP_UP:
                return OverseaTopUpError.class;
            case NGT_ERROR_TYPE_OVERSEA_DATA:
                return OverseaDataError.class;
            case NGT_ERROR_TYPE_OVERSEA_BILL:
                return OverseaServiceError.class;
        }

        return null;
    }

    /**
     * Returns 0 for a null type or a null result. Otherwise it counts stored rows whose time is
     * newer than now minus 259,200,000 ms, which is 3 × 24 × 3600 × 1000.
     */
    public static int getErrorCount(NGT_ERROR_TYPE type) {
        int     count = 0;
        List    list;

        if (type != null) {
            // The window is three days in milliseconds, the unit of DateTime.now() and of the
            // stored time.
            list = DataSupport.where("time > " + String.valueOf(DateTime.now() - 3 * 24 * 3600 * 1000L)).find(classByType(type));
            if (list != null) {
                count = list.size();
            }
        }
        return count;
    }

    /**
     * Deletes every stored row of that kind regardless of its age, so the next getErrorCount for
     * it returns 0.
     */
    public static void clearError(NGT_ERROR_TYPE type) {
        if (type == null) {
            return;
        }

        DataSupport.deleteAll(classByType(type));
    }

    /**
     * Builds the model object for the given kind from the hint and error text, then saves it as a
     * new row. A null type saves nothing.
     */
    public static void newError(NGT_ERROR_TYPE type, String hint, String errorString) {
        DataSupport error = null;

        if (type == null) {
            return;
        }

        switch (type) {
            case NGT_ERROR_TYPE_TRANSFER:
                error = new TransferError(hint, errorString);
                break;
            case NGT_ERROR_TYPE_CARD_TOP_UP:
                error = new CardTopUpError(hint, errorString);
                break;
            case NGT_ERROR_TYPE_OVERSEA_TOP_UP:
                error = new OverseaTopUpError(hint, errorString);
                break;
            case NGT_ERROR_TYPE_OVERSEA_DATA:
                error = new OverseaDataError(hint, errorString);
                break;
            case NGT_ERROR_TYPE_OVERSEA_BILL:
                error = new OverseaServiceError(hint, errorString);
                break;
        }

        if (error != null) {
            error.save();
        }
    };
}
