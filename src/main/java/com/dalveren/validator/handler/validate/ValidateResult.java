package com.dalveren.validator.handler.validate;

/**
 * Success is the only value meaning a rule passed; every other value names the first rule that
 * failed.
 */
public enum ValidateResult {
    Success,                //可用
    MissingOperationField,  //缺少operation字段

    PositionABPartsError,   //动态不对
    PositionSeparatorError, //动态分隔符错
    PositionOperationViewError, //动态操作控件错
    PositionOperationClickError, //动态操作点击错
    PositionBeyondMaximumSubParts, //position组成部分数量超过上限
    PositionWrongType, //positionA or positionB类型出错

    /**
     * The limits in these names are 50 characters, 300 properties and 1024 characters.
     */
    TargetPropertyFieldNameBeyond50Characters,//targetProperty字段名超过50字符长度
    TargetPropertyWrongType,//targetProperty类型出错
    TargetPropertyIllegalFieldName,//targetProperty字段名出错
    TargetPropertyCountBeyond300Count,//targetProperty数量超过300
    TargetPropertySubStringValueBeyond1024Characters//targetProperty替换字符串超过1024
}
