package app.member.model

/**
 * The body of the add-points call of the membership service; nothing in the app builds one yet,
 * so it carries no fields.
 */
class MemberPointAddRequest
