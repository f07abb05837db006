package evvarix

/**
 * Body of the popup check call; the session's token names the shop, so it carries no fields.
 */
class EvvaRixCheckRequest
