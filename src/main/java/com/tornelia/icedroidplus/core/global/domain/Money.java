package com.tornelia.icedroidplus.core.global.domain;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * An amount of money, or a rate kept as a fraction (0.08 for 8%). The sums return the plain value,
 * which the caller stores back into {@link #value}.
 */
public class Money
{
    public BigDecimal value = BigDecimal.ZERO;

    /**
     * @param value an amount or rate as ICS writes it ("12.50", "0.08"); "" is zero
     */
    public static Money parse(String value)
    {
        Money money = new Money();
        money.value = value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
        return money;
    }

    public BigDecimal add(Money money)
    {
        return value.add(money.value);
    }

    public BigDecimal add(BigDecimal amount)
    {
        return value.add(amount);
    }

    public BigDecimal multiply(Money money)
    {
        return value.multiply(money.value);
    }

    /**
     * @return the amount with two decimals and no currency sign, as the server takes it
     */
    public String toExactString()
    {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String toCurrencyString()
    {
        return NumberFormat.getCurrencyInstance().format(value.setScale(2, RoundingMode.HALF_UP));
    }
}
