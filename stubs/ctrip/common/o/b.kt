// Stand-in for the parent framework's start-up task manager type (ctrip.common.o.b); the app only declares a field of it.
package ctrip.common.o

class b
