/*
 * Class description contract: inner flag, companion and an untyped member list.
 */
package reflect.descriptor;

import java.util.List;

/**
 * 描述器契约: isInner、伴生与成员列表查询。
 */
public interface ClassDescriptor extends Annotated {
    boolean isInner();

    Named getCompanion();

    List getMembers();
}
