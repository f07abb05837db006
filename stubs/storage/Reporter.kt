// Stand-in for the monitoring SDK's reporter service type (the SDK core is not part of this
// project). HamsterFacade looks it up in the ServiceLocator; nothing registers one here.
package storage

interface Reporter
