/*
 * Receiverless property that is also an Action, exposing its delegate and an Action-typed getter
 * descriptor.
 */
package reflect.descriptor;

import app.functions.Action;

/**
 * 无接收者的属性描述器: 委托对象与 getter 查询。
 */
public interface DelegatedProperty extends PropertyDescriptor, Action {
    Object getDelegate();

    DelegatedPropertyGetter getGetter();

    interface DelegatedPropertyGetter extends PropertyDescriptor.PropertyGetterDescriptor, Action {}
}
