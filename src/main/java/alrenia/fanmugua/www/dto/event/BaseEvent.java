/*
 * Common abstract parent of the event types here; it adds nothing to BaseModel.
 */
package alrenia.fanmugua.www.dto.event;

import com.custom.bean.BaseModel;

public abstract class BaseEvent extends BaseModel {
}
