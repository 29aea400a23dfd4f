package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.domain.Money;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group of choices offered with a store item, such as a side or a size.
 */
public class OptionSet
{
    public String                  id;
    public String                  name;
    public List<OptionSetModifier> modifiers = new ArrayList<>();

    /**
     * Parses the option sets of a store item or of a modifier as ICS lists them; none is an empty list.
     */
    public static List<OptionSet> parseJsonList(JSONArray json)
    {
        List<OptionSet> optionSets = new ArrayList<>();
        for (int i = 0; json != null && i < json.length(); i++)
        {
            JSONObject set = json.optJSONObject(i);
            OptionSet optionSet = new OptionSet();
            optionSet.id = set.optString("id");
            optionSet.name = set.optString("name");
            JSONArray modifiers = set.optJSONArray("modifiers");
            for (int j = 0; modifiers != null && j < modifiers.length(); j++)
            {
                JSONObject choice = modifiers.optJSONObject(j);
                OptionSetModifier modifier = new OptionSetModifier();
                modifier.id = choice.optString("id");
                modifier.name = choice.optString("name");
                modifier.selected = choice.optBoolean("selected");
                modifier.price = Money.parse(choice.optString("price"));
                modifier.tax = Money.parse(choice.optString("tax"));
                modifier.modifierOptionSets = parseJsonList(choice.optJSONArray("optionSets"));
                optionSet.modifiers.add(modifier);
            }
            optionSets.add(optionSet);
        }
        return optionSets;
    }
}
