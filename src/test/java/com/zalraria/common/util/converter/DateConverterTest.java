/*
 * Checks DateConverter's static parsing, format checking and formatting with pattern strings,
 * including that text not matching the pattern gives null and false. The locale set through
 * setLocal is shared static state. Under the Thai locale, years are read and written in the
 * Buddhist era, which runs 543 years ahead.
 */
package com.zalraria.common.util.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class DateConverterTest {

    @After
    public void resetLocale() {
        // The locale is static, so it is reset to English after each test to keep the Thai case
        // from leaking into the others.
        DateConverter.setLocal(Locale.ENGLISH);
    }

    @Test
    public void parsesChecksAndFormats() {
        Date date = DateConverter.getDateFromString("17/12/2026", "dd/MM/yyyy");
        assertEquals("2026-12-17", DateConverter.getStringFromDate(date, "yyyy-MM-dd"));
        assertTrue(DateConverter.isInDateFormat("17/12/2026", "dd/MM/yyyy"));
    }

    @Test
    public void textThatDoesNotFitGivesNullAndFalse() {
        assertNull(DateConverter.getDateFromString("December", "dd/MM/yyyy"));
        assertFalse(DateConverter.isInDateFormat("December", "dd/MM/yyyy"));
    }

    @Test
    public void thaiLocaleUsesBuddhistYear() {
        Date date = DateConverter.getDateFromString("17/12/2026", "dd/MM/yyyy");
        DateConverter.setLocal(new Locale("th", "TH"));
        assertEquals("17/12/2569", DateConverter.getStringFromDate(date, "dd/MM/yyyy"));
        // Parsing the Buddhist-era text under the same locale gives back the original date.
        assertEquals(date, DateConverter.getDateFromString("17/12/2569", "dd/MM/yyyy"));
    }
}
