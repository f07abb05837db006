package event

import app.stock.StockUnit

/**
 * Posted on the event bus after stock units were saved, with the saved units.
 */
class StockUnitEvent(val stockUnits: List<StockUnit>?)
