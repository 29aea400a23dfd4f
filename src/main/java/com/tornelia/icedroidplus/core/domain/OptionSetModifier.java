package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.domain.Money;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice of an option set. A chosen modifier adds its price and tax to the item, and may
 * offer option sets of its own.
 */
public class OptionSetModifier
{
    public String          id;
    public String          name;
    public boolean         selected;
    public Money           price              = new Money();
    public Money           tax                = new Money();
    public List<OptionSet> modifierOptionSets = new ArrayList<>();
}
