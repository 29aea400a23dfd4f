package com.tornelia.icedroidplus.core.mobilekey.persistence;

import com.allatro.mobilesdk.digitalkey.api.UserMessage;
import com.tornelia.icedroidplus.core.global.domain.Message;

import org.threeten.bp.DateTimeUtils;

/** A message from the digital-key cloud, shown beside the hotel's own. */
public class KcsMessage extends Message {
  public KcsMessage(UserMessage message) {
    messageId = message.getId();
    title = message.getTitle();
    text = message.getBody();
    sendDateTime =
        message.getCreatedAt() == null ? null : DateTimeUtils.toDate(message.getCreatedAt());
  }
}
