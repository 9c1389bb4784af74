/*
 * Tests how SubscriptionHelper.CurrencyModel splits a formatted price string into a currency
 * symbol and an amount.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.NumberFormat;

public class CurrencyModelTest {

    @Test
    public void splitsAPriceInTheDefaultLocalesFormat() {
        // Formatting with the default locale keeps the test tied to that locale's format. The
        // symbol check only holds when the symbol is a single character at the front.
        String price = NumberFormat.getCurrencyInstance().format(4.99);
        SubscriptionHelper.CurrencyModel model = new SubscriptionHelper.CurrencyModel(price);
        assertEquals(price.substring(0, 1), model.getCurrencySymbol());
        assertEquals(4.99, model.getAmount(), 1e-9);
    }

    @Test
    public void fallsBackToItsDigitsOverAHundred() {
        // A string that the locale format cannot parse is expected to yield 12.5 from its digits,
        // with the comma taken as the decimal mark.
        assertEquals(12.5, new SubscriptionHelper.CurrencyModel("x12,50").getAmount(), 1e-9);
    }

    @Test
    public void givesZeroWithoutDigits() {
        // With no digits at all, the amount is expected to be 0.
        assertEquals(0.0, new SubscriptionHelper.CurrencyModel("free").getAmount(), 1e-9);
    }
}
