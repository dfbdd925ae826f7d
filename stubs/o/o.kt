// Stand-in for Firebase Messaging's RPC client (o).
package o

class u
