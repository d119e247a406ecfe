package com.ralrolix.saas.saasmerchant.home.marketing.group;

import com.ralrolix.saas.saasmerchant.model.GroupModel;

/**
 * A group buy's "modify" tap, handed by the group-buy list and search pages to
 * MarketingCenterFragment.openGroupDetail, which opens its edit screen.
 */
public final class GroupDetailEvent {
    private final GroupModel group;

    private GroupDetailEvent(GroupModel group) {
        this.group = group;
    }

    public static GroupDetailEvent create(GroupModel group) {
        return new GroupDetailEvent(group);
    }

    public final GroupModel getGroup() {
        return this.group;
    }
}
