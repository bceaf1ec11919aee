3
node1
Online
node2
Online
node3
Offline
