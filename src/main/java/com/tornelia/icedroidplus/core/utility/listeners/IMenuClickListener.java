package com.tornelia.icedroidplus.core.utility.listeners;

import com.tornelia.icedroidplus.core.domain.GenericMenu;

/** Opens what a menu entry names; a pay-wall or PIN dialog hands the entry back through it. */
public interface IMenuClickListener {
    boolean onItemClick(GenericMenu menu);

    boolean determineMenuAction(GenericMenu menu, boolean isPinSubmitted);
}
