package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of choices offered with a store item, such as a side or a size.
 */
public class OptionSet
{
    public String                  id;
    public String                  name;
    public List<OptionSetModifier> modifiers = new ArrayList<>();
}
