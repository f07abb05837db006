/*
 * Empty subclass of BaseResponse2 that adds no fields or behavior.
 */
package legacy;

import app.base.BaseResponse2;

public class LegacyBase extends BaseResponse2 {
}
